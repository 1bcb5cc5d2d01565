/*
 * A plain holder of settings for a remote audio and video session, with the defaults shown.
 */
package com.soltetra.config;

/**
 * All fields are public and mutable, and nothing here checks their ranges. enabled and quality
 * have no initializer, so they start as false and 0.
 */
public class MediaConfig {
  // 是否开启远程服务
  public boolean enabled;
  // 压缩级别
  public int quality;
  // 服务器地址
  public String server = "";
  // 用户名令牌
  public String token = "";
  // 房间号码
  public String channel = "";
  //设备画面x坐标偏移位置,默认为0
  public int offsetX = 0;
  // 设备画面y坐标偏移位置,默认为0
  public int offsetY = 0;
  //旋转角度，默认0
  public int rotation = 0;
  // 视频平均码流
  public int bitrate = 150000;
  //帧率，默认15
  public int frameRate = 15;
  // 视频关键帧间隔
  public int keyFrameInterval = 3;
  // 音频编码模式，默认1
  public int audioMode = 1;
  // 视频编码模式，默认1
  public int videoMode = 1;
  // SDK日志等级，默认0
  public int logLevel = 0;
  //sdk重试连接的次数,默认3次
  public int maxRetry = 3;
  //设备采集静音，默认0
  public int mute = 0;
  // 双摄像头选择
  public int dual = 0;
  // 音频开关，默认1
  public int audioEnabled = 1;
  // 视频开关，默认1
  public int videoEnabled = 1;
  //保留参数字段
  public int reserved = 0;
  //视频自动重连，默认1
  public int autoReconnect = 1;
  //设置美颜值，默认为0
  public int beauty = 0;
  //视频连接超时设置,默认5秒
  public int timeout = 5;
  // 默认选择的摄像头
  public int cameraFacing = 3;
  // 默认显示的用户数
  public int maxUsers =3;

}
