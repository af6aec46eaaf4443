package app.game;

import com.taltavik.platform.ImageDrawer;

public class Assets
{
  public Assets()
  {
  }

  static ImageDrawer menuBackground;

  static ImageDrawer menuTitle;

  static ImageDrawer yesButton;

  static ImageDrawer noButton;

  static ImageDrawer checkBox;

  static ImageDrawer arrowLeft;

  static ImageDrawer arrowRight;

  static ImageDrawer star, cardFrame;

  static ImageDrawer cardShadow;

  static ImageDrawer cardOne;

  static ImageDrawer cardTwo;

  static ImageDrawer cardThree;

  static ImageDrawer cardFour;

  static ImageDrawer cardFive;

  static ImageDrawer cardSix;

  static ImageDrawer cardSeven;

  static ImageDrawer cardEight;

  static ImageDrawer cardNine;

  static ImageDrawer cardTen;

  static ImageDrawer cardEleven;

  static ImageDrawer cardTwelve;

  static ImageDrawer cardThirteen;
}
