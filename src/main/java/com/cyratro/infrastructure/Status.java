package com.cyratro.infrastructure;

/**
 * <p>
 * This abstract class is base of all DDS status.
 * <p>
 * 
 * */
abstract public class Status {}
