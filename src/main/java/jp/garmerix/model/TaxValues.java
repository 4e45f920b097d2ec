/*
 * List of tax buckets that the four-argument add keeps unique per version and rate by merging
 * amounts into an existing bucket.
 */
package jp.garmerix.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.garmerix.library.std.TaxCalc;

public class TaxValues extends ArrayList<TaxValue> {

	public TaxValues(){
		super();
	}
	
	/**
	 * Linear search for a bucket with equal ver and exactly equal per (double ==). Adding (1, 0.1,
	 * 1000, 100) then (1, 0.1, 500, 50) leaves one bucket of 1500 and 150. The inherited
	 * add(TaxValue) does not merge.
	 */
	public void add(int ver,double per,long value,long tax){
		TaxValue tvalues;
		for(int i = 0; i < size(); i++){
			tvalues = get(i);
			if(tvalues.ver() == ver && tvalues.per() == per ){
				tvalues.appendTax(tax);
				tvalues.appendValue(value);
				return;
			}
		}
		add(new TaxValue(ver,per,value,tax));
	}

	public void reCalcForCalcPiriodDen(TaxCalc tax){
		for(int i = 0; i < size(); i++){
			get(i).reCalc(tax);
		}
	}
	
	public void add(TaxValues values){
		for(int i = 0; i < values.size(); i++){
			TaxValue value = values.get(i);
			add(value.ver(),value.per(),value.value(),value.tax());
		}
	}
	
	public void sort(){
		// Sorts by ascending rate; Collections.sort is stable, so equal rates keep insertion
		// order.
		Collections.sort(this , new Comparator<TaxValue>(){
			public int compare(TaxValue r1, TaxValue r2) {
				if( r1.per() < r2.per() )return -1;
				if( r1.per() > r2.per() )return 1;
				return 0;
			}
		});

	}
}
