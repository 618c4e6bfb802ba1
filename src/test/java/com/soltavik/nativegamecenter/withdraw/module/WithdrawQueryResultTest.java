package com.soltavik.nativegamecenter.withdraw.module;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The withdraw-record reply, read as the cash centre's record screen reads it. */
public class WithdrawQueryResultTest {

    @Test
    public void recordReplyBindsToTheModels() {
        WithdrawQueryResult result = new Gson().fromJson("{\"meta\":{\"code\":200},\"data\":[{\"withdraw_time\":"
                + "\"2026-03-02 10:00:00\",\"cash\":\"0.3\",\"withdraw_state\":\"1\"}]}", WithdrawQueryResult.class);
        assertEquals(200, result.getMeta().getCode());
        WithdrawQueryBean record = result.getData().get(0);
        assertEquals("0.3", record.getCash());
        assertEquals("1", record.getWithdraw_state());
        assertEquals("2026-03-02 10:00:00", record.getWithdraw_time());
    }
}
