// Stand-in for AMap POI search (not available here): searches the POIs a test/run set through setPois (none by
// default, giving empty results). A POI matches when its title or address contains the keyword (if any), its city
// matches the query city (if both are known) and it lies within the bound (if any). Pages are 0-based. The result
// is posted to the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<PoiItem> pois = new ArrayList<>();
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** Sets the POIs that searches look through. */
    public static synchronized void setPois(List<PoiItem> items) {
        pois.clear();
        if (items != null) pois.addAll(items);
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, search());
        final OnPoiSearchListener l = listener;
        if (l != null) main.post(() -> l.onPoiSearched(result, CODE_SUCCESS));
    }

    private ArrayList<PoiItem> search() {
        List<PoiItem> hits = new ArrayList<>();
        synchronized (PoiSearch.class) {
            for (PoiItem p : pois) {
                String k = query.query, c = query.city, pc = p.getCityName();
                if (!TextUtils.isEmpty(k) && !(contains(p.getTitle(), k) || contains(p.getSnippet(), k))) continue;
                if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(pc) && !pc.contains(c) && !c.contains(pc)) continue;
                if (bound != null && p.getLatLonPoint() != null && p.getLatLonPoint().distanceTo(bound.center) > bound.radius) continue;
                hits.add(p);
            }
        }
        int from = Math.min(hits.size(), query.pageNum * query.pageSize);
        return new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + query.pageSize)));
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String query, city;
        int pageNum, pageSize = 20;

        public Query(String query, String category, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
