package com.obdatix.common.entity;

/**
 * A WeChat mini-program QR code: the URL of its image.
 */
public class MiniCodeEntity {

    public String qrCodeUrl;
}
