/*
 * Orders invoices by date, then kind code, then the customer's folder, sort and id, then kbn and
 * denid. Each key only breaks ties left by the keys before it.
 */
package jp.garmerix.model;

import java.util.Comparator;

class InvCstmComparator implements Comparator<Invoice> {

    @Override
    public int compare(Invoice aLeftInv, Invoice aRightInv) {
        int res=aLeftInv.date().compareTo(aRightInv.date());
        if(res==0){
            res=aLeftInv.kindCode()-aRightInv.kindCode();
            if(res==0){
              res=aLeftInv.cstm().folder()-aRightInv.cstm().folder();
              if(res==0){
                res=aLeftInv.cstm().sort()-aRightInv.cstm().sort();
                if(res==0){
                  res=aLeftInv.cstm().id()-aRightInv.cstm().id();
                  if(res==0){
                    res=aLeftInv.kbn()-aRightInv.kbn();
                    if(res==0){
                      res=aLeftInv.denid()-aRightInv.denid();
                    }
                  }
                }
              }
            }
        }
        return res;
    }

}
