/*
 * Combines DeclarationDescriptor and FlightMarker, and adds four methods that return an event, a
 * scope, a type table and a message.
 */
package app.state3;

import app.dispatch2.DeclarationDescriptor;
import app.dispatch2.FlightMarker;
import app.flags.NameResolver;

import types.TypeTable;

import proto.MessageLite;

public interface StateSource extends DeclarationDescriptor, FlightMarker {
    StateEvent getEvent();

    NameResolver getScope();

    TypeTable getSnapshot();

    MessageLite update();
}
