// A small replacement of the Matisse library (com.zhihu.matisse), written from this app's calls.
package com.zhihu.matisse.engine.impl;

/**
 * The image engine named when picking. The system picker that this replacement opens draws its own
 * thumbnails, so nothing is loaded through it.
 */
public class GlideEngine {
}
