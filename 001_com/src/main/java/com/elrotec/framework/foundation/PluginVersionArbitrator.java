/*
 * Decides install operations from four inputs set by setDataSource: the plugin versions found in
 * raw resources, in assets and in the pending directory, and the installed versions keyed by
 * plugin name. arbitratePluginOperation first keeps the newest candidate for each plugin across
 * the three sources. It then compares each winner with the installed entry. The fields start as
 * empty collections, so calling it before setDataSource returns an empty list.
 */
package com.elrotec.framework.foundation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件版本仲裁：对每个插件，在raw、assets和待安装目录中选出最新版本，比已安装版本新（或尚未安装）时生成安装操作
 */
class PluginVersionArbitrator {

    private List<PluginDetailInfo> rawPlugins = new ArrayList<PluginDetailInfo>();
    private List<PluginDetailInfo> assetsPlugins = new ArrayList<PluginDetailInfo>();
    private List<PluginDetailInfo> pendingPlugins = new ArrayList<PluginDetailInfo>();
    /**
     * Keyed by plugin name, the same key getPluginName gives the candidates.
     */
    private Map<String, PluginDetailInfo> installedPlugins = new HashMap<String, PluginDetailInfo>();

    void setDataSource(List<PluginDetailInfo> rawPlugins, List<PluginDetailInfo> assetsPlugins,
                       List<PluginDetailInfo> pendingPlugins, HashMap<String, PluginDetailInfo> installedPlugins) {
        this.rawPlugins = rawPlugins;
        this.assetsPlugins = assetsPlugins;
        this.pendingPlugins = pendingPlugins;
        this.installedPlugins = installedPlugins;
    }

    /**
     * 同版本时先出现的来源优先，顺序为raw、assets、待安装目录；与已安装版本相同时不安装
     *
     * @return 安装操作列表，每个插件至多一个
     */
    List<PluginInstallOperation> arbitratePluginOperation() {
        // A LinkedHashMap keeps the order in which plugin names are first seen, so the result
        // follows raw, then assets, then pending discovery order.
        Map<String, PluginInstallOperation> candidates = new LinkedHashMap<String, PluginInstallOperation>();
        collect(candidates, rawPlugins, PluginInstallOperation.Source.RAW);
        collect(candidates, assetsPlugins, PluginInstallOperation.Source.ASSETS);
        collect(candidates, pendingPlugins, PluginInstallOperation.Source.PENDING);

        List<PluginInstallOperation> operations = new ArrayList<PluginInstallOperation>();
        for (PluginInstallOperation candidate : candidates.values()) {
            PluginDetailInfo installed = installedPlugins.get(candidate.latest.getPluginName());
            if (installed == null) {
                operations.add(candidate);
            } else if (installed.judgeLatestVersion(candidate.latest) != installed) {
                operations.add(new PluginInstallOperation(candidate.latest, candidate.source, installed));
            }
        }
        return operations;
    }

    private void collect(Map<String, PluginInstallOperation> candidates, List<PluginDetailInfo> infos,
                         PluginInstallOperation.Source source) {
        for (PluginDetailInfo info : infos) {
            PluginInstallOperation current = candidates.get(info.getPluginName());
            // A later entry replaces the current one only when it is strictly newer, because a tie
            // returns current.latest. Raw 1x2 followed by pending 1x2 keeps RAW, while a pending
            // 1x3 replaces it with source PENDING.
            if (current == null || current.latest.judgeLatestVersion(info) != current.latest) {
                candidates.put(info.getPluginName(), new PluginInstallOperation(info, source, null));
            }
        }
    }
}
