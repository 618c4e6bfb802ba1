package net.vallara.feast.requset;

public interface Callback {


    /**
     * 网络请求回调方法
     */
    interface CommonCallback<T> extends Callback {
        void onSuccess(int responseCode, T t);

        void onError(int errorWhere, int errorCode, String errorMessage);

        void onCancel();
    }

    interface HttpCallBack<T> extends CommonCallback<T> {
    }
}
