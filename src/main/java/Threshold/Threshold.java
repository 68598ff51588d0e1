/*
 * Defines a selectable threshold level that decides, for each mivito, which colours go into its
 * MivitoParameter; next, prev, sel and reset move the current level, and getThresholdString
 * describes it.
 */
package Threshold;

import Mivito.MivitoParameter;
import Mivito.Mivito;

public interface Threshold {
	
	/**
	 * このしきいきの条件を, Mivitoクラス型の核種(mivito)に対して適用します.
	 * 核種(mivito)にこのしきい値が適用される場合は, バックグランドの色などを変更します.
	 * 変更する色などは, MivitoParameter型(object)に登録します.
	 * @param mivito
	 * @param parameter
	 */
	void setParameter(Mivito mivito, MivitoParameter parameter);
	
	/**
	 * Selection of the threshold level.
	 */
	void next();
	void prev();
	/**
	 * sel picks a level by index. reset restores the default level, which is the first or the last
	 * depending on the implementation.
	 */
	void sel(int sel);
	int size();
	void reset();
	String getThresholdString();
}
