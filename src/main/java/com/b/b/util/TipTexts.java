/*
 * Holds the tutorial tip strings, one per row, and currentTip, a shared index into those rows that
 * starts at 0.
 */
package com.b.b.util;

/**
 * 文本编辑区
 */
public final class TipTexts
{
  
  
  /**
   * There are seventeen rows of one string each, so valid indexes are 0 to 16; an embedded \n
   * marks a line break.
   */
  public static String[][] tipTexts=
      new String[][]
      {
          {"点击屏幕，释放阻挡物来围堵任性少年！！"},
          {"点击技能图标，调出技能列表！！"},
          {"拖动西服哥技能到瓜子哥身上后释放技能！！"}, 
          {"少年晕一个回合，且西服哥技能一定概率出暴击，让少年晕2个回合！点击屏幕继续！！"},
          {"处于刀客护盾时候无视任何攻击技能和道具！！"},
          {"唯独犀利哥的犀利眼神技能能破护盾！！"},
          {"拖动凤姐技能到屏幕任意区域释放全屏技能！！"},
          {"MM的技能只对项链妹起作用，城管的技能只对百元哥有作用，且西服哥的技能、MM的技能和城管的技能都一定概率出暴击，让相应少年晕2个回合！！"},
          {"技能教学完成\n请继续完成游戏！！"},
          {"将老鼠夹拖动到少年可能下一回将要走过的地方！！"},
          {"下一个回合，当少年踩到了老鼠夹，将休息一个回合！！"},
          {"将万能胶拖动到少年可能下一回将要走过的地方！！"},
          {"下一个回合，当少年踩到了万能胶，将休息两个回合！！"},
          {"道具教学完成\n请继续完成游戏！！"},
          {"点击技能图标，调出技能列表！！"},
          {"拖动MM技能到项链妹身上后释放技能！！"},
          {"教学完成\n请继续完成游戏！！"}
      };


    public static int currentTip;


  static
  {
    currentTip=0;
  }
}
