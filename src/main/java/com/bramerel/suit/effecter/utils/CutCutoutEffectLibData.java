package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.suit.effecter.resource.CutEffectResType;
import com.bramerel.suit.effecter.resource.CutGroupRes;
import com.bramerel.suit.effecter.resource.CutRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import config.RemoteConfig;

/**
 * The cut-out effect library: the effect groups of the server's list
 * ({@code <server_base_url>cut/effect_list}, answer {@code {"status":200,"data":[CutGroupRes...]}}),
 * loaded through CutAINetJsonCache. Observers are told after every load, whether it worked or not.
 * Group 0 leads the list tab; the editor leaves it out, so its effects also stand in later groups.
 */
public class CutCutoutEffectLibData extends Observable {

    /** Where the effect files go ({@code DIR<package>/cuteffect/}); ends with a separator. */
    public static String DIR = ToonPlayApplication.appContext == null ? null
            : ToonPlayApplication.appContext.getExternalFilesDir(null) + "/";

    private static CutCutoutEffectLibData instance;

    private List<CutGroupRes> groups = new ArrayList<>();

    public static synchronized CutCutoutEffectLibData getInstance() {
        if (instance == null) {
            instance = new CutCutoutEffectLibData();
        }
        return instance;
    }

    /** Loads the list; a failed load keeps the groups there are. */
    public void getData(Context context) {
        DIR = context.getExternalFilesDir(null) + "/";
        CutAINetJsonCache cache = new CutAINetJsonCache(context);
        cache.setNetCacheCallback(new CutAINetJsonCache.NetCacheCallback() {
            @Override
            public void jsonDown(String result) {
                try {
                    List<CutGroupRes> list = JSON.parseObject(result).getJSONArray("data").toJavaList(CutGroupRes.class);
                    for (CutGroupRes group : list) {
                        for (CutRes res : group.getMaterial()) {
                            res.setResType(CutEffectResType.ONLINE);
                            res.setGname(group.getName());
                        }
                    }
                    groups = list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaded(cache);
            }

            @Override
            public void dataError() {
                loaded(cache);
            }
        });
        String api = RemoteConfig.getInstance().getString("server_base_url") + "cut/effect_list";
        cache.getJsonFromNet(context, api, "{\"pkg\":\"" + context.getPackageName() + "\"}", 0);
    }

    private void loaded(CutAINetJsonCache cache) {
        cache.close();
        setChanged();
        notifyObservers();
    }

    public List<CutGroupRes> getGroupEffects() {
        return groups;
    }

    /** The effects of every group after group 0, in order. */
    public List<CutRes> getEffects() {
        List<CutRes> effects = new ArrayList<>();
        for (int i = 1; i < groups.size(); i++) {
            effects.addAll(groups.get(i).getMaterial());
        }
        return effects;
    }

    /** The index of res (by name) in getEffects(), or -1. */
    public int getEffectPosByRes(CutRes res) {
        List<CutRes> effects = getEffects();
        for (int i = 0; i < effects.size(); i++) {
            if (TextUtils.equals(effects.get(i).getResName(), res.getResName())) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first group after group 0 that holds res (by name), counted from group 1; 0 if none. */
    public int getEffectGroupByRes(CutRes res) {
        for (int i = 1; i < groups.size(); i++) {
            for (CutRes item : groups.get(i).getMaterial()) {
                if (TextUtils.equals(item.getResName(), res.getResName())) {
                    return i - 1;
                }
            }
        }
        return 0;
    }
}
