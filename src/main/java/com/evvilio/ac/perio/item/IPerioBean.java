package com.evvilio.ac.perio.item;

import com.evvilio.model.perio.PeriodicalBean;

/**
 * Exposes the periodical record behind a list row.
 */
public interface IPerioBean {
	public PeriodicalBean getPerioBean();
}
