/*
 * Serializable response pairing a list of withdrawal entries with a Meta object that carries an
 * integer code. data and meta stay null until set.
 */
package com.soltavik.nativegamecenter.withdraw.module;

import java.io.Serializable;
import java.util.List;

public class WithdrawQueryResult implements Serializable {

    private List<WithdrawQueryBean> data;
    private Meta meta;

    public List<WithdrawQueryBean> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setData(List<WithdrawQueryBean> data) {
        this.data = data;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Meta exposes only a getter, so code stays 0 unless something assigns the field directly.
     */
    public static class Meta implements Serializable{

        private int code;

        public int getCode() {
            return code;
        }
    }
}
