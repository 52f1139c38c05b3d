package com.valvirio.libra_eorzea.models.db.gathering;

/**
 * Gathering テーブルクラス
 * Field order follows readGathering's column indices 0 to 11.
 */
public class Gathering {
	/** Key */
	public long id;
	/** Item */
	public long ItemKey;
	/** GatheringType */
	public long typeKey;
	public long level;
	public long levelView;
	/** levelDiff */
	public long Stars;
	/** is_hidden */
	public long isHidden;
	/** JSON text, parsed by GatheringDao.parseGatheringData */
	public String data;
	public long gatheringNotebookList;
	public long gatheringItemNo;
	/** path */
	public String path;
	public String index;
	/** Read by ItemDetailModel; no column fills it. */
	public long zone;
}
