/*
 * Defines a Binder IPC contract with one call, setVisibility, which sends two strings across a
 * process boundary and gets an int back. Stub is the receiving side: onTransact checks the
 * interface token, reads the two strings, calls the subclass's setVisibility and writes a
 * no-exception header followed by the int. Proxy is the calling side: it writes the token, first
 * and second in that same order, then reads the header and the int, so both sides must keep that
 * layout in step. asInterface picks between a local object and a Proxy, and a process-wide default
 * implementation serves calls the remote side does not handle.
 */
package com.lanretix.android.ast.account.visibility;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuoneidSettingAccountVisibility extends IInterface {
  int setVisibility(String first, String second) throws RemoteException;
  
  /**
   * Subclasses supply setVisibility; the constructor registers the object under the descriptor,
   * which is what lets asInterface in the same process find it through queryLocalInterface.
   */
  public static abstract class Stub extends Binder implements IAuoneidSettingAccountVisibility {
    private static final String DESCRIPTOR = "com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility";
    
    static final int TRANSACTION_setVisibility = 1;
    
    public Stub() {
      attachInterface(this, "com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility");
    }
    
    /**
     * A null binder yields null; a binder living in this process returns the implementation itself
     * with no marshalling, and any other binder is wrapped in a new Proxy.
     */
    public static IAuoneidSettingAccountVisibility asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility");
      if (iInterface != null && iInterface instanceof IAuoneidSettingAccountVisibility)
        return (IAuoneidSettingAccountVisibility)iInterface; 
      return new Proxy(binder);
    }
    
    public static IAuoneidSettingAccountVisibility getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * The first non-null call installs the default and returns true, a null argument before that
     * returns false with no effect, and any call after installation throws, even with null.
     */
    public static boolean setDefaultImpl(IAuoneidSettingAccountVisibility impl) {
      if (Proxy.sDefaultImpl == null) {
        if (impl != null) {
          Proxy.sDefaultImpl = impl;
          return true;
        } 
      } else {
        throw new IllegalStateException("setDefaultImpl() called twice");
      } 
      return false;
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    /**
     * Code 1 is the only call dispatched here, matching the literal Proxy sends. enforceInterface
     * rejects a parcel whose token differs, and writeNoException precedes the int so the Proxy's
     * readException followed by readInt lines up.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        // INTERFACE_TRANSACTION ('_NTF')
        if (code != 1598968902)
          return super.onTransact(code, data, reply, flags); 
        reply.writeString("com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility");
        return true;
      } 
      data.enforceInterface("com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility");
      int result = setVisibility(data.readString(), data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    
    private static class Proxy implements IAuoneidSettingAccountVisibility {
      public static IAuoneidSettingAccountVisibility sDefaultImpl;
      
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility";
      }
      
      public int setVisibility(String first, String second) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.lanretix.android.ast.account.visibility.IAuoneidSettingAccountVisibility");
          data.writeString(first);
          data.writeString(second);
          // Flag 0 makes this a blocking call that waits for the reply. A false return means the
          // remote did not handle the code, and then the shared default implementation answers if
          // one was set.
          boolean handled = this.mRemote.transact(1, data, reply, 0);
          if (!handled) {
            IAuoneidSettingAccountVisibility defaultImpl = Stub.getDefaultImpl();
            if (defaultImpl != null) {
              int defaultResult = defaultImpl.setVisibility(first, second);
              return defaultResult;
            } 
          } 
          reply.readException();
          int result = reply.readInt();
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  /**
   * A no-op implementation that returns 0 and has no binder.
   */
  class Default implements IAuoneidSettingAccountVisibility {
    public IBinder asBinder() {
      return null;
    }
    
    public int setVisibility(String first, String second) throws RemoteException {
      return 0;
    }
  }
}
