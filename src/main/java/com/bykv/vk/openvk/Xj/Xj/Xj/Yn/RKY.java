/*
 * A TextureView that reports surface-texture availability and destruction to the callback set
 * through Xj(callback), and resizes itself by rewriting its layout params. Size changes and frame
 * updates are not forwarded. It has no SurfaceHolder, and a Throwable from detaching is swallowed.
 */
package com.bykv.vk.openvk.Xj.Xj.Xj.Yn;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves as its own SurfaceTextureListener, but registers as one only inside Xj(callback). Neither
 * constructor registers it.
 */
public class RKY extends TextureView implements TextureView.SurfaceTextureListener, tXY {
    private com.bykv.vk.openvk.Xj.Xj.Xj.Yn.Xj Xj;
    private tXY.Xj tXY;

    public RKY(Context context) {
        this(context, null);
    }

    /**
     * Needs layout params to exist already, for example after the view is added to a parent.
     * Re-applying them with setLayoutParams requests a new layout pass.
     */
    public void Xj(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    public View getView() {
        return this;
    }

    public void Xj(com.bykv.vk.openvk.Xj.Xj.Xj.Yn.Xj surfaceCallback) {
        this.Xj = surfaceCallback;
        // Surface events reach the methods below only after this call. Calling it again replaces
        // the callback.
        setSurfaceTextureListener(this);
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.Xj != null) {
            this.Xj.Xj(surfaceTexture, width, height);
        }
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * The boolean goes back to TextureView, where true means the view releases the SurfaceTexture
     * itself. With no callback set, false leaves the texture unreleased by the view.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (this.Xj != null) {
            return this.Xj.Xj(surfaceTexture);
        }

        return false;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void setWindowVisibilityChangedListener(tXY.Xj windowVisibilityListener) {
        this.tXY = windowVisibilityListener;
    }

    /**
     * Any Throwable from the superclass detach is caught and dropped, so detaching never throws
     * out of this view.
     */
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Throwable th) {
        }
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * A TextureView has no SurfaceHolder, so callers of this method get null.
     */
    public SurfaceHolder getHolder() {
        return null;
    }

    public RKY(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
