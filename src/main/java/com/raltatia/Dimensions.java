package com.raltatia;

public final class Dimensions {
   public final int height;
   public final int width;

   /**
    * Arguments are width first, then height, which is the reverse of the field order.
    */
   public Dimensions(int w, int h) {
      this.width = w;
      this.height = h;
   }
}
