/*
 * Plain row holder for the guess table; id is an int, and every other column, type and state
 * included, is kept as text.
 */
package com.calbeto.ks.riddle.db;

/**
 * 功能    :    问题库
 */
public class GuessEntry {
	public int id;
	public String q_name;
	public String q_answer_a;
	public String q_answer_b;
	public String q_answer_c;
	public String q_answer_d;
	public String q_answer;
	public String q_type;
	public String q_answer_state;
	public GuessEntry(){
		
	}
}
