/*
 * Implemented by CellParams, the per-child span and alignment data that GridAlgorithm reads from a
 * widget's skin.
 */
package com.weldarix.layout.algorithm;

public interface LayoutParams {
    //通过标记接口，可以指定layout算法可用数据的结构
}
