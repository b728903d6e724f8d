/*
 * Fetches one page of messages over HTTP and publishes the parsed list through a static LiveData
 * that every instance shares, and sends a delete request for a single message. getMessageList
 * posts either the list or null, so observers of getMessage must read null as a failed request or
 * empty content. delMessage ignores its response and posts nothing, so callers that want a fresh
 * list must call getMessageList again.
 */
package com.cylezo.mycenter.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.cylezo.common.net.NetManager;
import com.cylezo.common.okhttp.JsonCallback;
import com.cylezo.common.utils.ResultUtils;
import com.cylezo.mycenter.bean.MessageBean;

import java.util.List;

public class MessageViewModel extends ViewModel {
    /**
     * Static, so every MessageViewModel instance writes to, and every observer reads, the same
     * list.
     */
    public static MutableLiveData<List<MessageBean>> mMessage = new MutableLiveData<>();

    public static MutableLiveData<List<MessageBean>> getMessage() {
        return mMessage;
    }

    /**
     * pageNum and pageSize go out unchanged as the page and size query parameters.
     */
    public void getMessageList(int pageNum, int pageSize){
        OkGo.<String>get(NetManager.getServerIp() + NetManager.getMessage)
            .params("page", pageNum)
            .params("size", pageSize)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // A failed result and an empty extracted content string both post null, so
                        // observers cannot tell these cases apart.
                        if (!ResultUtils.isSuccess(str) || TextUtils.isEmpty(ResultUtils.formString(str, "obj", "content"))) {
                            mMessage.postValue(null);
                            return;
                        }
                        // The content string is extracted a second time and parsed into
                        // MessageBean objects.
                        List<MessageBean> list = ResultUtils.fromList(ResultUtils.formString(str, "obj", "content"), MessageBean.class);
                        mMessage.postValue(list);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mMessage.postValue(null);
                    }
                });
    }

    public void delMessage(String id, String type){
        // The id is appended directly after the delMessage constant, then ?type= and the type
        // without encoding. For example, id "12" and type "1" end the URL with 12?type=1.
        OkGo.<String>delete(new StringBuffer().append(NetManager.getServerIp()).append(NetManager.delMessage).append(id).append(String.format("?type=%s",type)).toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }
}
