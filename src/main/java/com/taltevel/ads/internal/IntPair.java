/*
 * Holds two ints set at construction and readable through getters.
 */
package com.taltevel.ads.internal;

public class IntPair {

  private int first;
  private int second;

  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }

  public int getSecond() {
    return second;
  }

  public int getFirst() {
    return first;
  }

}
