package javamodel

/** An annotation written in Java source or read from a Java class. */
interface JavaAnnotation
