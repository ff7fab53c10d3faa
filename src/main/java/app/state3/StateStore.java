package app.state3;

import member.MemberDecl;

/**
 * Joins MemberDecl and StateSource without adding any members.
 */
public interface StateStore extends MemberDecl, StateSource {
}
