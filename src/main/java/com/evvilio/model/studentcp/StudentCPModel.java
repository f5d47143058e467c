package com.evvilio.model.studentcp;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

/**
 * Wraps a response whose public result field holds one StudentCPBean and a list of CpOptionBean
 * choices; nothing is filled in until assigned.
 */
public class StudentCPModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public StudentCPInfo result;

	public static class StudentCPInfo {
		public StudentCPBean obj;
		public ArrayList<CpOptionBean> cpOptionList;
	}
}
