/*
 * Serializable holder for three lists (shares, praise entries and comments) that the feed edits in
 * place. The constructor starts every list empty, so the add and remove methods work without any
 * setter being called. addNewCommentInfo appends another CommentInfo onto these lists.
 * updatePraise adds or cancels one user's like on a share by replacing or editing the Praise entry
 * with the same shareId, using copyPraise and removePraiser. removeComments and removeShare delete
 * only the first entry whose id matches.
 */
package com.zalvelio.sportwatch.ui.run;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo  implements Serializable{
   private static final long serialVersionUID = 1L;
   private List<Shares> shares ;
   private List<Praise> praise ;
   private List<Comments> comments ;
   
      public CommentInfo(){
    	  shares = new ArrayList<Shares>();
    	  praise = new ArrayList<Praise>();
    	  comments = new ArrayList<Comments>();
      }
     
    /**
   * 获取属性   shares
   * @return  返回   shares
   */
  public List<Shares> getShares() {
    return shares;
  }

  /**
   * 属性   shares
   * @param  设置 属性 shares
   */
  public void setShares(List<Shares> shares) {
    this.shares = shares;
  }

  /**
   * 获取属性   praise
   * @return  返回   praise
   */
  public List<Praise> getPraise() {
    return praise;
  }

  /**
   * 属性   praise
   * @param  设置 属性 praise
   */
  public void setPraise(List<Praise> praise) {
    this.praise = praise;
  }

  /**
   * 获取属性   comments
   * @return  返回   comments
   */
  public List<Comments> getComments() {
    return comments;
  }

  /**
   * 属性   comments
   * @param  设置 属性 comments
   */
  public void setComments(List<Comments> comments) {
    this.comments = comments;
  }
  /**
   * Appends in place; each list in info must be non-null, or addAll throws.
   */
  public void addNewCommentInfo(CommentInfo info){
	  shares.addAll(info.getShares());
	  praise.addAll(info.getPraise());
	  comments.addAll(info.getComments());
  }
/**
 * isPrise true adds a like and false cancels one; any exception inside is caught and printed, not
 * passed to the caller.
 */
public void updatePraise(int shareId, String userId, String userName,Praise pariseData,
		boolean isPrise) {
	try {
		if (isPrise) {// 点赞  新数据
			 // A null pariseData starts a new entry with count 1 that holds only this user's id
			 // and name.
			 if (pariseData == null) {
			    	Praise pra = new Praise();
			    	pra.setNum(1);
			    	pra.setShareId(shareId);
			    	pra.setPraise("");
			    	pra.setNameList(new String[]{userName});
			    	pra.setIdList(new String[]{userId});
			    	praise.add(pra);
			  } else {
				// Praise does not override equals, so contains compares references: if this exact
				// object is already listed nothing changes, otherwise entries with the same
				// shareId are removed and a copy is added.
				if (!praise.contains(pariseData)) {
					for (int i = 0; i < praise.size(); i++) {
						if(praise.get(i).getShareId() == pariseData.getShareId()){
							praise.remove(praise.get(i));
						}
					}
					// The copy gets its own id and name arrays, so later edits to the listed entry
					// do not touch pariseData's arrays.
					praise.add(copyPraise(pariseData, userId, userName));
				}
			     
			  } 
		}else{// 取消赞
			// If the entry still has likers, the listed entry with the same shareId loses just
			// this user; otherwise the whole entry is removed.
			if (pariseData.getNum() > 0 && pariseData.getIdList() != null && pariseData.getIdList().length != 0 ) {
					if (!praise.contains(pariseData)) {
						for (int i = 0; i < praise.size(); i++) {
							if(praise.get(i).getShareId() == pariseData.getShareId()){
								System.out.println("delPra :" + i);
								removePraiser(praise.get(i),userId);
								break;
							}
						}
					}else{
						System.out.println("delPra contains");
					}
			}else{
				System.out.println("before praise.size() :" + praise.size());
				if (!praise.contains(pariseData)) {
					for (int i = 0; i < praise.size(); i++) {
						if(praise.get(i).getShareId() == pariseData.getShareId()){
							Praise removed = praise.get(i);
							praise.remove(removed);
							System.out.println("delPra ==1 i :" + i + ", praise.get(i).getShareId():" + removed.getShareId() + ", pra.getShareId():" + pariseData.getShareId());
							break;
						}
					}
				}else{
					// 含有 直接删除该行数据
					praise.remove(pariseData);
					System.out.println("delPra ==1 remove");
				}
				System.out.println("after praise.size() :" + praise.size());
			}// else 
		}// else 
      }catch (Exception e) {
		e.printStackTrace();
       }
}
    /**
     * Arrays are duplicated with arraycopy, and a null or empty array leaves the copy's field
     * null; for example idList {"a","b"} becomes a new {"a","b"}. num, praise and shareId are
     * copied as they are.
     */
    private Praise copyPraise(Praise pra,String userId, String nickName){
    	Praise pr = new Praise();
    	String[] ids = null;
    	String[] names = null;
    	String[] data = pra.getIdList(); 
    	if (data != null && data.length > 0) {
    		ids = new String[data.length]; 
    		    System.arraycopy(data, 0, ids, 0, data.length); 
		}
    	data = pra.getNameList();
    	if (data != null && data.length > 0) {
    		names = new String[data.length]; 
    		    System.arraycopy(data, 0, names, 0, data.length); 
		}
    	pr.setNum(pra.getNum());
    	if (ids != null) {
    		pr.setIdList(ids);
		}
    	pr.setPraise(pra.getPraise());
    	pr.setShareId(pra.getShareId());
    	if (names != null) {
    		pr.setNameList(names);
		}
		return  pr;
    }

	/**
	 * The ids and names arrays are parallel, so index i is copied in both. For example, ids
	 * {"a","b","c"}, names {"A","B","C"} and userId "b" give {"a","c"}, {"A","C"}, and num goes
	 * from 3 to 2. userId must appear exactly once in ids.
	 */
	private void removePraiser(Praise pra, String userId) {
		pra.setNum(pra.getNum() - 1);
		String[] ids = pra.getIdList();
		String[] newids = new String[ids.length -1];
		String[] names = pra.getNameList();
		String[] newnames = new String[names.length -1];
		int j = 0;
		for (int i = 0; i < ids.length; i++) {
			
			if(!ids[i].equals(userId)){
				newids[j] = ids[i];
				newnames[j] = names[i];
				j++;
			}
		}
		pra.setIdList(newids);
		pra.setNameList(newnames);
						
	}
/**
 * 删除当前对像
 * @param data
 */
	public void removeComments(Comments data) {
		if (data != null) {
			for (int i = 0; i < comments.size(); i++) {
				// Compares ids with equals, so data.getId() must be non-null.
				if(data.getId().equals(comments.get(i).getId())){
					comments.remove(i);
					return;
				}
			}
		}
	}
/**
 * 添加
 * @param data
 */
	public void addComments(Comments data) {
			// Appends at the end without checking for duplicates.
			comments.add(data);
	}
	/**
	 * 删除当前分享对象
	 * @param share
	 */
	public void removeShare(Shares share) {
		
			if (share != null) {
				for (int i = 0; i < shares.size(); i++) {
					// Share ids are ints compared with ==; the method returns after the first
					// match.
					if (shares.get(i).getId() == share.getId()) {
						shares.remove(i);
                       return;
					}
				}
			}
		}
  
}
