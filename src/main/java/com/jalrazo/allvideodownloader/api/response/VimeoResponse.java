package com.jalrazo.allvideodownloader.api.response;

/**
 * The player config answer; no field of it is read.
 */
public class VimeoResponse {
}
