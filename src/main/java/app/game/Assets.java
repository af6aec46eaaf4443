/*
 * Holds package-wide static image references for backgrounds, dialogs, buttons, a selector, twelve
 * card faces and a win image. Nothing here loads them, so each field stays null until other
 * package code assigns it.
 */
package app.game;

import app.com.taltavik.platform.Image2;

public class Assets
{
  public Assets()
  {
  }

  static Image2 boardBackground;

  static Image2 gameBackground;

  static Image2 gameOverImage;

  static Image2 quitDialog;

  static Image2 restartDialog;

  static Image2 yesButton;

  static Image2 noButton;

  static Image2 restartButton, quitButton;

  static Image2 selector;

  static Image2 cardOne;

  static Image2 cardTwo;

  static Image2 cardThree;

  static Image2 cardFour;

  static Image2 cardFive;

  static Image2 cardSix;

  static Image2 cardSeven;

  static Image2 cardEight;

  static Image2 cardNine;

  static Image2 cardTen;

  static Image2 cardEleven;

  static Image2 cardTwelve;

  static Image2 winImage;
}
