/*
 * Supplies fixed bank lists for pickers. bankPickerList rebuilds one shared static list of
 * BankPickerData entries, each holding a branch number, a bank code and a bank name, and returns
 * that same list object to every caller. bankNameHFTList and bankNameHeLiBaoList each return a
 * fresh list of names only. bankPickerList clears the shared list before refilling it through
 * addData, so repeated calls yield the same 17 entries rather than a growing list.
 */
package cn.qqtheme.framework.helper;

import cn.qqtheme.framework.Serializable.BankPickerData;

import java.util.ArrayList;

public class HFT_bank_data {
	/**
	 * Shared by every call of bankPickerList; addData appends to it, so the picker list always
	 * lives in this one static instance.
	 */
	private static ArrayList<BankPickerData> pickerBanks = new ArrayList<>();

	public static ArrayList<BankPickerData> bankPickerList(){
		// Without this clear, each call would append another 17 entries to the shared list.
		pickerBanks.clear();
		addData("102100099996","01020000","工商银行");
		addData("103100000026", "01030000","农业银行");
		addData("301290000007", "03010000","交通银行");
		addData("303100000006","03030000","光大银行");
		addData("304100040000", "03040000","华夏银行");
		addData("306581000003", "03060000","广发银行");
		addData("307584007998", "03070000","平安银行");
		addData("308584000013", "03080000","招商银行");
		addData("309391000011", "03090000","兴业银行");
		addData("313332082914","04083320","宁波银行");
		addData("105100000017","01050000","建设银行");
		addData("104100000004", "01040000","中国银行");
		addData("305100000013", "03050000","民生银行");
		addData("302100011000", "03020000","中信银行");
		// Three entries carry "000" in one of the two code fields, and it is stored unchanged.
		addData("325290000012", "000","上海银行");
		addData("403100000004", "000","邮政储蓄");
		addData("000", "03100000","浦发银行");
		return pickerBanks;
	}

	/**
	 * Builds one entry from its three strings and appends it to the shared list, so entry order
	 * follows call order.
	 */
	private static void addData(String branch_no, String bank_code, String bank_name){
		BankPickerData bankPickerData = new BankPickerData();
		bankPickerData.setBank_code(bank_code);
		bankPickerData.setBank_name(bank_name);
		bankPickerData.setBranch_no(branch_no);
		pickerBanks.add(bankPickerData);
	}


	/**
	 * Returns a new list on each call with the first 14 names of bankPickerList in the same order,
	 * leaving out the last three.
	 */
	public static ArrayList<String> bankNameHFTList(){
		ArrayList<String> option1 = new ArrayList<>();
		option1.add("工商银行");
		option1.add("农业银行");
		option1.add("交通银行");
		option1.add("光大银行");
		option1.add("华夏银行");
		option1.add("广发银行");
		option1.add("平安银行");
		option1.add("招商银行");
		option1.add("兴业银行");
		option1.add("宁波银行");
		option1.add("建设银行");
		option1.add("中国银行");
		option1.add("民生银行");
		option1.add("中信银行");
		return option1;
	}
	/**
	 * Returns a new list on each call holding all 17 names in bankPickerList's order.
	 */
	public static ArrayList<String> bankNameHeLiBaoList(){
		ArrayList<String> option1 = new ArrayList<>();
		option1.add("工商银行");
		option1.add("农业银行");
		option1.add("交通银行");
		option1.add("光大银行");
		option1.add("华夏银行");
		option1.add("广发银行");
		option1.add("平安银行");
		option1.add("招商银行");
		option1.add("兴业银行");
		option1.add("宁波银行");
		option1.add("建设银行");
		option1.add("中国银行");
		option1.add("民生银行");
		option1.add("中信银行");
		option1.add("上海银行");
		option1.add("邮政储蓄");
		option1.add("浦发银行");
		return option1;
	}
}
