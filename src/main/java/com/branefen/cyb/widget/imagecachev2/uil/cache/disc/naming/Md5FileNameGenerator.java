package com.branefen.cyb.widget.imagecachev2.uil.cache.disc.naming;

/**
 * 缓存文件名: the MD5 of the image URI (Universal Image Loader's generator).
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
