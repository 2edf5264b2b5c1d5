/*
 * Checks a key against one of two whitelists fixed at construction, index 0 for reads and 1 for
 * writes, using exact String.equals.
 */
package com.huawei.videocloud.framework.center;

class PermissionParser {
	
	static final int READ_PERMISSION = 0 ;
	
	static final int WRITE_PERMISSION = 1 ;
	
	private String[][] permittedConfig ; 
	
	PermissionParser(String[] ReadPermission , String[] WritePermission){
		permittedConfig = new String[][]{null , null} ;
		permittedConfig[0] = ReadPermission ;
		permittedConfig[1] = WritePermission ;
	}
		
	boolean permit(String Key , int mode) {
		boolean result = false ;
		switch(mode) {
		case READ_PERMISSION : 
		case WRITE_PERMISSION : 
			// A null or empty list denies access; any mode other than 0 or 1 skips the switch and
			// also returns false.
			if(permittedConfig[mode] == null || permittedConfig[mode].length == 0) return false ;
			
			int n = permittedConfig[mode].length ;
			for (int i=0;i<n;i++) {
				if (permittedConfig[mode][i].equals(Key)) {
					result = true ;
					break;
				} 				
			}
			break;
		default :	
		}			
		return result ;
	}
}
