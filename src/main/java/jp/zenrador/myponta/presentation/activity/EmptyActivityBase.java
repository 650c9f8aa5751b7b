/*
 * Declares an abstract class that has no fields, constructors or methods.
 */
package jp.zenrador.myponta.presentation.activity;

public abstract class EmptyActivityBase {}
