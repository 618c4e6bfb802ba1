/*
 * Collects, as string constants grouped by topic, the event names the h5 game feature reports to
 * the remote logger: page loading, list and detail page durations, placement moves, ad requests,
 * shows and clicks, the placement lifecycle, forced takedown of a placement, and events relayed
 * from the h5 page. Each constant's value equals its field name, so a name seen in reported data
 * maps straight back to its constant.
 */
package net.vallara.feast.config;

/**
 * 汇总整个h5游戏中的上报信息
 */

public class RemoteLoggerContent {

    /**
     * Same string as JsEventContent.feast_page_loaded and the bridge's action key;
     * PageLoadedAction reports under this constant when the page sends that action.
     */
    public static final String feast_page_loaded = "feast_page_loaded";//h5页面成功加载

    // event 事件
    public static final String feast_list_duration_start = "feast_list_duration_start";//列表页开始进入
    public static final String feast_list_duration_pause = "feast_list_duration_pause";//列表页暂停
    public static final String feast_list_duration_resume = "feast_list_duration_resume";//列表页重新进入resume
    public static final String feast_list_duration_stop = "feast_list_duration_stop";//列表页彻底退出
    public static final String feast_list_duration = "feast_list_duration";//列表页最终累计时间

    public static final String feast_detail_duration_start = "feast_detail_duration_start";//详情页开始进入
    public static final String feast_detail_duration_pause = "feast_detail_duration_pause";//详情页暂停
    public static final String feast_detail_duration_resume = "feast_detail_duration_resume";//详情页重新进入resume
    public static final String feast_detail_duration_stop = "feast_detail_duration_stop";//详情页彻底退出
    public static final String feast_detail_duration = "feast_detail_duration";//详情页最终累计时间

    public static final String feast_placement_move = "feast_placement_move";//插入移动位置
    public static final String feast_placement_move_result = "feast_placement_move_result";//插入移动位置结果

    // 广告相关事件
    public static final String feast_ad_match = "feast_ad_match";//匹配到广告数据
    public static final String feast_ad_request = "feast_ad_request";//请求广告
    public static final String feast_ad_show = "feast_ad_show";//展示广告
    public static final String feast_ad_click = "feast_ad_click";//点击广告
    public static final String feast_ad_chance = "feast_ad_chance";//广告机会

    public static final String feast_placement_chance = "feast_placement_chance";//检测到到达广告位置的次数
    public static final String feast_placement_show = "feast_placement_show"; // 插入广告容器展示
    public static final String feast_placement_click = "feast_placement_click";//插入广告点击
    public static final String feast_placement_close = "feast_placement_close"; // 插入广告关闭

    public static final String feast_material_show = "feast_material_show"; // 广告素材展示

    // 广告强制下线
    public static final String feast_placement_forcekill = "feast_placement_forcekill";//插入位置强制下线
    public static final String feast_placement_forcekill_start = "feast_placement_forcekill_start";//插入位置强制下线开始
    public static final String feast_placement_forcekill_end = "feast_placement_forcekill_end";//插入位置强制下线结束

    public static final String feast_ad_material_click = "feast_ad_material_click";//点击广告素材

    // h5游戏相关事件
    public static final String feast_custom_event = "feast_custom_event"; // 每次收到到h5上报的事件

}
