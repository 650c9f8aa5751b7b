/*
 * Hosts a SurfaceView and starts a CameraSource on it only after a start has been requested and
 * the surface has reported its size. start records the request and tries to start at once; if the
 * surface is not ready yet, surfaceChanged makes the attempt later. surfaceDestroyed clears the
 * ready flag, so the next start waits for a new surface, and stop releases the source completely.
 */
package jp.zenrador.myponta.presentation.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import shared.core.base.scanner.camera.source.CameraSource;
import shared.core.base.util.AsyncUtils;
import shared.core.base.util.ErrorLogger;

import java.io.IOException;

public class CameraSourcePreviewView extends ViewGroup {
    private Context context;
    private SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceReady;
    private CameraSource cameraSource;

    public CameraSourcePreviewView(Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startRequested = false;
        surfaceReady = false;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * getRealSize gives the full physical display size, which includes the area taken by system
     * bars.
     */
    @SuppressLint("NewApi")
    private Point getDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        Point size = new Point(0, 0);
        display.getRealSize(size);

        return size;
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(CameraSource s) throws IOException, SecurityException {
        // A null source first stops the current source, then the field is cleared, so no start is
        // attempted.
        if (s == null) {
            pause();
        }

        cameraSource = s;

        if (cameraSource != null) {
            // If the surface is not ready, startRequested stays true, and surfaceChanged can
            // complete the start later.
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        stopCamera(false);
    }

    /**
     * Releases the source with the given flag and drops the reference, so later pause calls do
     * nothing until start receives a new source; with no source set, this does nothing.
     */
    public void stopCamera(boolean freeCacheFlag) {
        if (cameraSource != null) {
            cameraSource.release(freeCacheFlag);
            cameraSource = null;
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    private void startIfReady() throws IOException, SecurityException {
        if (startRequested && surfaceReady) {
            cameraSource.start(surfaceView);
            // The request is cleared only after a successful start, so repeated surfaceChanged
            // calls don't start the camera again; if start throws, the request stays pending.
            startRequested = false;

        }
    }

    public void pause() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point size = getDisplaySize(AsyncUtils.getActivity(context));
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, size.x, size.y);
        }
    }

    private class SurfaceCallback
            implements SurfaceHolder.Callback
    {

        @Override
        public void surfaceCreated(SurfaceHolder surface) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder surface, int format, int width, int height) {
            surfaceReady = true;
            String errorMessage = "Could not start camera source.";
            try {
                startIfReady();
                // Returning here skips the logging below, so only a thrown exception reaches the
                // catch blocks; the permission case replaces errorMessage before logging it.
                return;
            } catch (SecurityException se) {
                errorMessage = "Do not have permission to start the camera";
                Log.e("CameraSourcePreview", errorMessage, se);
                ErrorLogger.log(se);
            } catch (IOException e) {
                Log.e("CameraSourcePreview", errorMessage, e);
                ErrorLogger.log(e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceReady = false;
        }

    }
}
