/*
 * Row type for the xUtils database table keyun_history. The annotations map each field to its
 * column, and id is marked as the table's id column.
 */
package com.torvevo.loudi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 客运查询记录(KeyunDao 保存):起止站与查询日期。
 */
@Table(name = "keyun_history")
public class KeyunQueryHistory {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "fromto")
    private String fromto;
    /**
     * A plain string column, so ordering rows by it depends on the text format of the stored
     * value.
     */
    @Column(name = "querydate")
    private String querydate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFromto() {
        return fromto;
    }

    public void setFromto(String fromto) {
        this.fromto = fromto;
    }

    public String getQuerydate() {
        return querydate;
    }

    public void setQuerydate(String querydate) {
        this.querydate = querydate;
    }

}
