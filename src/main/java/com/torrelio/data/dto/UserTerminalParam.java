/*
 * Gives the melnelin TerminalParam type its own OrmLite table without adding fields.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.table.DatabaseTable;

import melnelin.TerminalParam;

@DatabaseTable(tableName = "UserTerminalParams")
public class UserTerminalParam extends TerminalParam {

}
