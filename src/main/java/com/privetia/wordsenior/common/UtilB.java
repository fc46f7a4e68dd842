/*
 * Holds public integer fields and small methods that derive values from them. Several computing
 * methods also overwrite a field as they run, and the wrapper getters call those methods, so every
 * call repeats the writes. Only computeOffsetBase depends on call order, because it reads
 * resultBase, which computeResultBase replaces.
 */
package com.privetia.wordsenior.common;

public class UtilB {
  public int rowCount = 26;

  public int spare11 = 6;

  public int resultDelta = 3;

  public int resultBase = 0x20;

  public int spare23 = 35;

  public int decrementedRowCount = 42;

  public int spare19 = 8;

  public int offsetBase = 37;

  public int spare33 = 3;

  public int finalScaleBase = 8;

  public int spare4 = 8;

  public int cursorIndex = 6 + 2;

  public int resultOffset = 15;

  public int spare16 = 8;

  public int nextCursorIndex = 8;

  public int spare18 = 65;

  public int spare17 = 98;

  public int resultStep = 4;

  public int spare38 = -96;

  public int finalScaleOffset = -66;

  public int spare46 = 6;

  public int finalScale = 67;

  public int initialFlag = 1;

  public int spare80 = 199;

  /**
   * Overwrites initialFlag with 18 on every call, so getInitialFlag, getInitialFlagDefault and
   * getInitialFlagDoubled (18 + 18 = 36) all reset it.
   */
  public int setInitialFlagDefault() {
    initialFlag = 18;
    return 18;
  }

  public int getTen() {
    return 10;
  }

  public int getNinetySeven() {
    return 97;
  }

  public int getFive() {
    return 5;
  }

  public int computeResultBase() {
    // With the defaults this stores and returns 15 + 4 = 19, replacing the initial 0x20.
    return resultBase = resultOffset + resultStep;
  }

  /** Stores the current cursor index plus one and returns the current index. */
  public int nextCursorIndex() {
    int current = cursorIndex;
    // cursorIndex itself is never advanced, so every call returns 8 with the defaults and writes
    // 9.
    nextCursorIndex = current + 1;
    return current;
  }

  public int computeOffsetBase() {
    // Reads resultBase as it stands: 0x20 - 3 = 29 before computeResultBase runs, 19 - 3 = 16
    // after; the return value is 8 either way.
    offsetBase = resultBase - resultDelta;
    return 8;
  }

  public int decrementRowCount() {
    decrementedRowCount = rowCount - 1;
    return rowCount;
  }

  public int computeFinalScale() {
    // With the defaults (8 - 1) - (-66) = 73, so getOneMinusFinalScale gives -72 and
    // getRowCountMinusFinalScale gives 26 - 73 = -47.
    finalScale = (finalScaleBase - 1) - finalScaleOffset;
    return finalScale;
  }

  public int getOneMinusFinalScale() {
    return 1 - computeFinalScale();
  }

  public int getRowCountMinusFinalScale() {
    return decrementRowCount() - computeFinalScale();
  }

  public int getInitialFlagDefault() {
    return setInitialFlagDefault();
  }

  public int getNextCursorIndexPlusOne() {
    return nextCursorIndex() + 1;
  }

  public int getFinalScale() {
    return computeFinalScale();
  }

  public int getFive2() {
    return getFive();
  }

  public int getNextCursorIndexMinusFinalScale() {
    return nextCursorIndex() + 1 - computeFinalScale();
  }

  public int getResultBase() {
    return computeResultBase();
  }

  public int getInitialFlagDoubled() {
    return setInitialFlagDefault() + setInitialFlagDefault();
  }

  public int getInitialFlag() {
    return setInitialFlagDefault();
  }

  public int getNinetySevenMinusResultBase() {
    return getNinetySeven() - computeResultBase();
  }

  public int getInitialFlagMinusCursorIndex() {
    return setInitialFlagDefault() - nextCursorIndex();
  }

  public int getCursorIndexMinusFive() {
    return nextCursorIndex() - getFive();
  }
}
