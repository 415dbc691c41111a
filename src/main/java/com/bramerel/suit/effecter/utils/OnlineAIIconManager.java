package com.bramerel.suit.effecter.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.effecter.resource.AIItem;
import com.bramerel.suit.effecter.resource.AIItemGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import config.RemoteConfig;

/**
 * The AI styles of the server's list ({@code <server_base_url>cut/ai_list}, answer
 * {@code {"status":200,"data":[AIItemGroup...]}}), loaded through CutAINetJsonCache; observers are
 * told after every load, whether it worked or not. Also gives the cut-out address, which needs no
 * list.
 */
public class OnlineAIIconManager extends Observable {

    private static OnlineAIIconManager instance;

    private final Context context;
    private List<AIItem> items = new ArrayList<>();

    private OnlineAIIconManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OnlineAIIconManager getInstance(Context context) {
        if (instance == null) {
            instance = new OnlineAIIconManager(context);
        }
        return instance;
    }

    /** Tells the observers at once when the list is there, else loads it. */
    public void getData() {
        if (items.isEmpty()) {
            reLoadData(context);
        } else {
            setChanged();
            notifyObservers();
        }
    }

    /** Loads the list again; a failed load keeps the styles there are. */
    public void reLoadData(Context context) {
        CutAINetJsonCache cache = new CutAINetJsonCache(context);
        cache.setNetCacheCallback(new CutAINetJsonCache.NetCacheCallback() {
            @Override
            public void jsonDown(String result) {
                try {
                    List<AIItem> list = new ArrayList<>();
                    for (AIItemGroup group : JSON.parseObject(result).getJSONArray("data").toJavaList(AIItemGroup.class)) {
                        list.addAll(group.getMaterial());
                    }
                    items = list;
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
        cache.getJsonFromNet(context, baseUrl() + "cut/ai_list", "{\"pkg\":\"" + context.getPackageName() + "\"}", 0);
    }

    private void loaded(CutAINetJsonCache cache) {
        cache.close();
        setChanged();
        notifyObservers();
    }

    /** A copy of the styles of every group, in order; callers may change it. */
    public List<AIItem> getResList() {
        return new ArrayList<>(items);
    }

    public String getCutoutUrl() {
        return baseUrl() + "cut/cutout";
    }

    private static String baseUrl() {
        return RemoteConfig.getInstance().getString("server_base_url");
    }
}
