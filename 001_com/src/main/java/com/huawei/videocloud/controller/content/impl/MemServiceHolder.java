/*
 * Holds one MemService reference, which VodListTask reads when it sends its request.
 */
package com.huawei.videocloud.controller.content.impl;

import com.huawei.videocloud.sdk.MemService;

final class MemServiceHolder {
    
    MemService memService;
    MemServiceHolder(MemService memService) {
        this.memService = memService;
    }
}
