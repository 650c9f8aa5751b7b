/*
 * A view that keeps a weak reference to the callback set through Xj(callback) and forwards surface
 * created, changed and destroyed events to it while the callback is still reachable. Each instance
 * builds one Yn around itself in the constructor and adds it to a static list shared by all
 * instances. Every Xj(callback) call sweeps that list, removing entries whose Xj() is null from
 * both the holder and the list. It then adds this instance's Yn to the holder.
 */
package com.bykv.vk.openvk.Xj.Xj.Xj.Yn;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ud extends ZG implements SurfaceHolder.Callback, tXY {
   /**
    * Shared by every instance; it grows by one entry per constructed view and shrinks only during
    * the sweep in Xj(callback).
    */
   private static final ArrayList<Yn> ud = new ArrayList();
   private Yn tXY;
   private tXY.Xj RKY;
   /**
    * Weak, so this view does not keep the callback alive. Each forward checks both a null
    * reference and a cleared one, and drops the event if either holds.
    */
   private WeakReference<com.bykv.vk.openvk.Xj.Xj.Xj.Yn.Xj> Xj;

   /**
    * Runs from the constructor, so every instance has its Yn registered in the static list before
    * any callback is set.
    */
   private void Xj() {
      this.tXY = new Yn(this);
      ud.add(this.tXY);
   }

   public void setWindowVisibilityChangedListener(tXY.Xj windowVisibilityListener) {
      this.RKY = windowVisibilityListener;
   }

   protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
   }

   public View getView() {
      return this;
   }

   public void Xj(com.bykv.vk.openvk.Xj.Xj.Xj.Yn.Xj surfaceCallback) {
      this.Xj = new WeakReference(surfaceCallback);
      SurfaceHolder holder = this.getHolder();
      holder.setFormat(-3);
      Iterator it = ud.iterator();

      // Drop holder callbacks whose surface callback has been collected
      while(it.hasNext()) {
         Yn holderCallback = (Yn)it.next();
         if (holderCallback != null && holderCallback.Xj() == null) {
            holder.removeCallback(holderCallback);
            it.remove();
         }
      }

      // Added after the sweep, so this instance's Yn remains attached to the holder while stale
      // entries are gone.
      holder.addCallback(this.tXY);
   }

   /**
    * Same resize as the TextureView variant: layout params must already exist, and re-applying
    * them triggers a new layout.
    */
   public void Xj(int width, int height) {
      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      layoutParams.height = height;
      layoutParams.width = width;
      this.setLayoutParams(layoutParams);
   }

   public ud(Context context) {
      super(context);
      this.Xj();
   }

   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      if (this.Xj != null && this.Xj.get() != null) {
         this.Xj.get().Xj(surfaceHolder);
      }

   }

   public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
      if (this.Xj != null && this.Xj.get() != null) {
         this.Xj.get().Xj(surfaceHolder, format, width, height);
      }

   }

   public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      if (this.Xj != null && this.Xj.get() != null) {
         // A destroyed surface is reported through the callback's tXY(holder). If the callback has
         // been collected, the event is silently lost.
         this.Xj.get().tXY(surfaceHolder);
      }

   }
}
