// Stand-in for the KSY streamer SDK (not available here): the chain of picture filters of a preview. Any built-in
// filter type gives one beauty filter here; null clears the chain.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }

    private final List<ImgTexFilterBase> filters = new ArrayList<>();

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setFilter(GLRender glRender, int type) {
        setFilter(new ImgFilterBase(glRender));
    }

    public void setFilter(ImgTexFilterBase filter) {
        filters.clear();
        if (filter != null) filters.add(filter);
    }

    public List<ImgTexFilterBase> getFilter() {
        return filters;
    }
}
