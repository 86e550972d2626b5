/*
 * Stand-in for the Bytedance (Pangle) ad SDK, which no registry serves: only the members that
 * A2345AdStrategy calls. No ad is fetched; loads answer on the main thread with a local ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mListener;
    private boolean mRendered;

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The ad has to be rendered before it can be shown. There is no view here to render into.
     */
    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRendered = true;
                if (mListener != null) {
                    mListener.onRenderSuccess(null, 0, 0);
                }
            }
        });
    }

    /**
     * Shown, then dismissed; an ad that was never rendered shows nothing.
     */
    public void showInteractionExpressAd(Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null || !mRendered) {
                    return;
                }
                mListener.onAdShow(null, 0);
                mListener.onAdDismiss();
            }
        });
    }
}
