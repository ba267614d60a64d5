// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
// One native ad as the stand-in network serves it; a caller builds its fill from these.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceData implements INativeAdvanceData {
    private final boolean valid;
    private final String imageUrl, logoUrl, title, desc, clickBnText;
    private INativeAdvanceInteractListener listener;

    /** imageUrl and logoUrl may be null: the ad then has no image or no logo. */
    public NativeAdvanceData(boolean valid, String imageUrl, String logoUrl, String title, String desc, String clickBnText) {
        this.valid = valid;
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
        this.title = title;
        this.desc = desc;
        this.clickBnText = clickBnText;
    }

    public boolean isAdValid() {
        return valid;
    }

    public List<INativeAdFile> getImgFiles() {
        List<INativeAdFile> files = new ArrayList<>();
        if (imageUrl != null) {
            files.add(() -> imageUrl);
        }
        return files;
    }

    public INativeAdFile getLogoFile() {
        return logoUrl == null ? null : () -> logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClickBnText() {
        return clickBnText;
    }

    public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.listener = listener;
    }

    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
        }
    }
}
