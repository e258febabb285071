package app.imageloader;

/**
 * Shape to draw an image in; the rounded forms are noted inline.
 */
public enum ImageShape {
	NORMAL,
	ROUND,  //圆形
	ROUND_CORNER, //圆角矩形
}
