/*
 * Contract for a cell scanner that is started and stopped explicitly and reports CellResult values
 * through a ScanListener and Callback2 instances.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.List;

public interface CellScanner {
    void addCallback(Callback2 callback);

    int addCells(ArrayList<CellResult> cellResults);

    CellResult getLastResult();

    public interface Callback2 {
        public void onResult(final CellResult result);
    }

    List<CellResult> getCells();

    void setListener(ScanListener scanListener);

    void start();

    void stop();
}
