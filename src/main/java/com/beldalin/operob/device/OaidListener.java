/*
 * Receives advertising identifiers (OAID, VAID, AAID) from the MdidSdk callback and caches the
 * OAID in PrefStore. Call initLibrary to set up JLibrary, then start, which stores the context and
 * passes this object to MdidSdkHelper.InitSdk as the listener; OnSupport then keeps the supplier,
 * saves its OAID and clears the context. Until the callback arrives, getOaid falls back to the
 * stored value and the VAID and AAID getters return "".
 */
package com.beldalin.operob.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * oaid listener
 */

public class OaidListener implements IIdentifierListener {

    /**
     * Lazily created and not synchronized.
     */
    public static OaidListener instance;
    public boolean supported = true;
    public int resultCode;
    public IdSupplier _supplier;


    public static OaidListener getInstance() {
        if (instance == null) {
            instance = new OaidListener();
        }
        return instance;
    }

    @Override
    public void OnSupport(boolean support, IdSupplier supplier) {
        // The supplier is kept even when support is false; the getters then query it directly.
        this.supported = support;
        _supplier = supplier;
        try {
            // A null supplier or a failing getOAID is swallowed by the catch, and nothing is saved
            // then.
            if(context!=null&&!TextUtils.isEmpty(_supplier.getOAID())){
                PrefStore.setMsa(context,_supplier.getOAID());
            }
            Log.e("oaid", "on support==>" + support + " oaid=>" + (_supplier == null ? "null" : _supplier.getOAID()));
        } catch (Throwable e) {

        }
        // Dropped after each callback so the listener holds no Context; a later save needs start
        // or initLibrary to set it again.
        context = null;
    }

    public String getVaid() {
        if (_supplier == null) {
            return "";
        }
        return _supplier.getVAID();
    }

    public String getAaid() {
        if (_supplier == null) {
            return "";
        }
        return _supplier.getAAID();
    }

    /**
     * The value InitSdk returned in start, or 0 if start has not run.
     */
    public String getResultCode() {
        return resultCode + "";
    }

    public boolean isSupported() {
        return supported;
    }

    public Context context;
    private void initSdkQuietly(Context context) {
        int code = initSdk(context);
    }

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context,true, this);
    }

    /**
     * Before the callback this returns the OAID saved on an earlier run; a supplier exception
     * yields "".
     */
    public String getOaid(Context context){
        if(_supplier == null){
            return PrefStore.getMsa(context);
        }
        try{
            return _supplier.getOAID();
        }catch(Throwable e){
            return "";
        }
    }
    public void initLibrary(Context context){
        this.context = context;
        try{
            JLibrary.InitEntry(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void start(Context context) {
        this.context = context;
        resultCode = initSdk(context);

    }

    private int getDefaultCode(Context context) {
        int code = 0;

        return code;
    }

}
