package com.ixdaza.global.epg;

import com.ixdaza.global.entity.channel.EPG;
import com.ixdaza.global.entity.channel.Links;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * @Describe EPG获取的数据接口
 */
public interface EpgInterface {

    /**
     * 获取直播频道EPG列表
     */
    @GET
    Observable<Response<List<EPG>>> getChannelEPG(@Url String dvr_url);


    /**
     * 获取DVR链接
     */
    @GET
    Observable<Response<Links>> getDvrUrl(@Url String dvr_url, @Header("authorization") String token, @Query("appkey") String appkey);
}
