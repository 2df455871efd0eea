/*
 * Three values naming where an action came from: the user, the program, or an unknown source.
 */
package com.torrelio.data.input;

public enum ActionSource {
    User,
    Program,
    Unknown,
}
