// Stand-in for Firebase's com.google.firebase.inject.Provider, which no registry here serves.
// DataCollectionConfig only takes it as a parameter and calls nothing on it, so it declares nothing.
package com.google.firebase.inject;

public interface Provider {
}
