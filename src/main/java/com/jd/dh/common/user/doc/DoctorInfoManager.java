package com.jd.dh.common.user.doc;

import android.content.Context;

import com.google.gson.Gson;
import com.jd.dh.common.user.bean.DocInfoEntity;

/**
 * The doctor info stored on the device (SharedPreferences "doctor_info"), a JSON text under each pin.
 */
public class DoctorInfoManager {
    private static final DoctorInfoManager INSTANCE = new DoctorInfoManager();

    public static DoctorInfoManager getInstance() {
        return INSTANCE;
    }

    /** The doctor info stored for this pin, or null. */
    public DocInfoEntity getDoctorInfo(Context context, String pin) {
        String json = context.getSharedPreferences("doctor_info", Context.MODE_PRIVATE).getString(pin, null);
        return json == null ? null : new Gson().fromJson(json, DocInfoEntity.class);
    }
}
