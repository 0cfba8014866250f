/*
 * Static helpers that use the jxl library on .xls workbooks at a given file path. readExcelToList
 * turns the first sheet into GuessEntry objects, skipping the header row and column 0; readExcel
 * only logs every cell of the first sheet. createExcel and updateExcel write fixed sample labels
 * and numbers, and createExcel also adds an image. Each method catches its own exceptions, so a
 * caller sees a failure only as a null list from readExcelToList and not at all from the other
 * methods.
 */
package com.calbeto.ks.riddle.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calbeto.ks.riddle.db.GuessEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelUtil {
	
	public static void readExcel(String uri) {
		try {
			// 创建输入流，读取Excel  
			Workbook book = Workbook.getWorkbook(new File(uri));  
		 	Log.i("test", book.getNumberOfSheets()+"");
        
            // 得到第一个 sheet 
            Sheet sheet = book.getSheet(0);
            
            int Rows = sheet.getRows();
            int Cols = sheet.getColumns(); 
            
            for(int i=0;i<Rows;i++) {
            	for(int j=0;j<Cols;j++) {
            		// jxl's getCell takes the column first and then the row, so (j, i) is column j
            		// of row i.
            		String result = sheet.getCell(j,i).getContents();
                	LogUtil.e(null, result+"");
            	}
            	
            }
            

            // 得到第一个单元格
            Cell cell = sheet.getCell(0, 0);
            String result = cell.getContents();
            LogUtil.e(null, "result = " + result);
            
			// 关闭  
            book.close();
		}catch (Exception e) {
			System.out.println(e);
		} 
	}
	
	
	/**
	 * Expects row 0 to hold headings, and columns 1 to 7 to hold the question, options A to D, the
	 * correct letter and the type; column 0 and any column past 7 are ignored. Returns null when
	 * the sheet has no rows or when any exception is thrown. Otherwise it returns a list that may
	 * be empty.
	 */
	public static List<GuessEntry> readExcelToList(String uri) {
		List<GuessEntry> listGuess=null;
		try {
			// The list is created inside the try so that the catch can replace it with null.
			listGuess=new ArrayList<GuessEntry>();
			
			// 创建输入流，读取Excel  
			Workbook book = Workbook.getWorkbook(new File(uri));  
            // 得到第一个 sheet 
            Sheet sheet = book.getSheet(0);
            
            int Rows = sheet.getRows();
            int Cols = sheet.getColumns(); 
            
            // A sheet with zero rows yields null rather than an empty list.
            if(Rows<=0) {
            	return null;
            }
            
            for(int i=0;i<Rows;i++) {
            	// An entry is built for every row, including the header; the header's entry gets
            	// no fields and is dropped below.
            	GuessEntry guessEntry=new GuessEntry();
            	for(int j=0;j<Cols;j++) {
            		//第1行为标题  忽略
            		if(i==0) {
            			continue;
            		}
            		
            		//第0列  id 忽略
            		if(j==1) { //q_name
            			guessEntry.q_name=sheet.getCell(j,i).getContents();
            		} else if(j==2) { //q_answer_a
            			guessEntry.q_answer_a=sheet.getCell(j,i).getContents();
            		} else if(j==3) { //q_answer_b
            			guessEntry.q_answer_b=sheet.getCell(j,i).getContents();
            		} else if(j==4) { //q_answer_c
            			guessEntry.q_answer_c=sheet.getCell(j,i).getContents();
            		} else if(j==5) { //q_answer_d
            			guessEntry.q_answer_d=sheet.getCell(j,i).getContents();
            		}  else if(j==6) { //q_answer
            			// Maps the letter, in either case, to a 1-based option index, e.g. "b"
            			// becomes "2". Any other text leaves q_answer as the entry was
            			// constructed.
            			String answer=sheet.getCell(j,i).getContents();
            			if(answer.equalsIgnoreCase("A")) {
            				guessEntry.q_answer="1";
            			} else if(answer.equalsIgnoreCase("B")) {
            				guessEntry.q_answer="2";
            			} else if(answer.equalsIgnoreCase("C")) {
            				guessEntry.q_answer="3";
            			} else if(answer.equalsIgnoreCase("D")) {
            				guessEntry.q_answer="4";
            			}
            		}  else if(j==7) { //q_type
            			guessEntry.q_type=sheet.getCell(j,i).getContents();
            		}
            	}
            	//第一行忽略  q_name为空的行忽略
            	if(i != 0 && !TextUtils.isEmpty(guessEntry.q_name)) {
            		listGuess.add(guessEntry);
            	}
            	
            }
            
			// 关闭  
            book.close();
		}catch (Exception e) {
			LogUtil.e(null, e.getMessage());
			listGuess= null;
		} 
		return listGuess;
	}
	
	//创建Excel文件  
	public static void createExcel(String uri) {
		// Creates the workbook at uri with sheets at indexes 0 and 2. Cells and the image are held
		// in the workbook until book.write, and close follows write to finish the file.
		try {
			// 打开文件  
            WritableWorkbook book = Workbook.createWorkbook( new File(uri)); 
            // 生成名为“第一页”的工作表，参数0表示这是第一页  
            WritableSheet sheet1 = book.createSheet("第一页", 0);  
            // 生成名为“第三页”的工作表，参数2表示这是第三页  
            WritableSheet sheet2 = book.createSheet("第三页", 2);  
            // 在Label对象的构造子中指名单元格位置是第一列第一行(0,0)  
            Label label= new Label( 0,  0,  "第一行第一列");
            // 在Label对象的构造子中指名单元格位置是第四列第二行( 3,1)  
            Label label2= new Label( 3,  1,  "第二行第四列"); 
            
             // 将定义好的单元格添加到工作表中  
            sheet1.addCell(label); 
            sheet1.addCell(label2); 
            
            
            
            /* * 生成一个保存数字的单元格  
             * 必须使用Number的完整包路径，否则有语法歧义  
             * 单元格位置是第二列 ,第一行  
             */  
            jxl.write.Number number =  new jxl.write.Number( 1,  0,  555.12541);  
             sheet2.addCell(number); 
             
             // 添加图片  
              // 参数分别表示 ： 起始列， 起始行， 所占列宽， 所占行高， 图片文件  
              WritableImage image =  new WritableImage( 5,  5,  2,  5,  
                  new File("mnt/sdcard/test.png")); 
              sheet1.addImage(image); 
              
            // 写入数据  
            book.write();  
            // 关闭文件  
            book.close();  
            
		}catch (Exception e) {
			System.out.println(e);
		}  
	}
	
	
	
	//更新Excel文件  
	public static void updateExcel(String uri) {
		// Needs the file at uri to exist already: getWorkbook fails otherwise, and the exception
		// is only printed. The writable copy targets the same path, so write replaces the original
		// with its content plus the new cells.
		try {
			// 打开文件  
            Workbook rwb = Workbook.getWorkbook(new File(uri));  
            // 打开一个文件的副本，并且指定数据写回到原文件  
            WritableWorkbook wwb = Workbook.createWorkbook(new File(uri), rwb);  
            
            // 得到第一个 sheet  
            WritableSheet ws = wwb.getSheet(0);  
            
             // 在Label对象的构造子中指名单元格位置是第一列第一行(0,0)  
            Label label= new Label( 0,  0,  "第一行第一列");
            // 在Label对象的构造子中指名单元格位置是第四列第二行( 3,1)  
            Label label2= new Label( 3,  1,  "第二行第四列"); 
            
             // 将定义好的单元格添加到工作表中  
            ws.addCell(label); 
            ws.addCell(label2); 
            
            /* * 生成一个保存数字的单元格  
             * 必须使用Number的完整包路径，否则有语法歧义  
             * 单元格位置是第二列 ,第六行  
             */  
            jxl.write.Number number =  new jxl.write.Number( 1,  5,  15.56);  
             ws.addCell(number); 
            
            // 写入数据  
            wwb.write();  
         // 关闭生成的新文件  
             wwb.close();  
              // 关闭原始文件 
            rwb.close();  
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	
	

}
