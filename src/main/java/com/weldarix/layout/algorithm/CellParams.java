package com.weldarix.layout.algorithm;

//k 保存grid每个单元格的跨度信息
//t 实现layout参数接口
public final class CellParams implements LayoutParams {
    /**
     * GridAlgorithm clamps spans when placing cells: columns to 1..columnCount, rows to at least
     * 1.
     */
    public int colSpan = 1;//单元格跨列数
    public int rowSpan = 1;//单元格跨行数
    public int horizontalAlign = 1;//水平对齐方式：0左 1居中 2右 3拉伸
    public int verticalAlign = 1;  //垂直对齐方式：0上 1居中 2下 3拉伸
}
