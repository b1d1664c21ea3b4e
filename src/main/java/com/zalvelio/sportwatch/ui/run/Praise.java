package com.zalvelio.sportwatch.ui.run;

import java.io.Serializable;

/**
 * 
 * @ClassName: Praise 
 * @Description: 点赞model
 */
public class Praise  implements Serializable{
	 
	private static final long serialVersionUID = 1L;
	 /**
	  * Kept equal to the length of idList; removePraiser lowers both together.
	  */
	 private int num;// 跑动分享上点赞数量
	 /**
	  * Set to an empty string on records created locally.
	  */
	 private String praise;
	 private int shareId;// 分享id
	 /**
	  * Parallel to idList: nameList[i] is the name of the user idList[i].
	  */
	 private String[] nameList;// nameList Array 用户名称集合
	 private String[] idList;
	    /**
	   * 获取属性   idList
	   * @return  返回   idList
	   */
	  public String[] getIdList() {
	    return idList;
	  }

	  /**
	   * 属性   idList
	   * @param  设置 属性 idList
	   */
	  public void setIdList(String[] idList) {
	    this.idList = idList;
	  }
	  /**
	   * 获取属性   num
	   * @return  返回   num
	   */
	  public int getNum() {
	    return num;
	  }
	  /**
	   * 属性   num
	   * @param  设置 属性 num
	   */
	  public void setNum(int num) {
	    this.num = num;
	  }
	  /**
	   * 获取属性   praise
	   * @return  返回   praise
	   */
	  public String getPraise() {
	    return praise;
	  }
	  /**
	   * 属性   praise
	   * @param  设置 属性 praise
	   */
	  public void setPraise(String praise) {
	    this.praise = praise;
	  }
	  /**
	   * 获取属性   shareId
	   * @return  返回   shareId
	   */
	  public int getShareId() {
	    return shareId;
	  }
	  /**
	   * 属性   shareId
	   * @param  设置 属性 shareId
	   */
	  public void setShareId(int shareId) {
	    this.shareId = shareId;
	  }
	  /**
	   * 获取属性   nameList
	   * @return  返回   nameList
	   */
	  public String[] getNameList() {
	    return nameList;
	  }
	  /**
	   * 属性   nameList
	   * @param  设置 属性 nameList
	   */
	  public void setNameList(String[] nameList) {
	    this.nameList = nameList;
	  }
	
}
